/* Stand-in for ShareSDK's third-party-login sample class tpl.UserInfo (not served by any registry); the app uses it only as a type. */
package cn.sharesdk.tpl;

public class UserInfo {
}
