/*
 * Supplies a fixed list of common questions to an expandable list view: each group is one question
 * title, and each group expands to exactly one child showing the answer at the same index. Both
 * views are built by inflating a layout and setting one TextView from the matching array entry.
 * The content never changes, so the id, item and observer methods return constants or do nothing.
 */
package com.xr.snatch.adapter;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.xr.snatch.R;

/**
 * 常见问题列表适配器
 */
public class ProblemListAdapter implements ExpandableListAdapter {
	//文本
	private String[] questionTitles = { "1、幸运号码是怎么计算出来的？",
								"2、亿人夺宝如何做到公平公开公正？",
								"3、什么时候发货(话费到账说明)？",
								"4、为什么我的夺宝记录都不见了？",
								"5、为什么我的IP地址显示不正确？",
								"6、为什么商品的价格比市面上要高?",
								"7、怎样查看我参与的商品有没有获得？",
								"8、我中奖了，需要支付其他费用吗？ ",
								"9、亿人夺宝的商品是正品吗？怎么保证？ ",
								"10、如何晒单分享？ ",
								"11、我收到的商品可以换货或者退货吗？ ",
								"12、参与夺宝需要注意什么？ ",
								"13、网上银行充值未及时到帐怎么办？ ",
								"14、为什么有些晒单没有审核通过？ ",
								"15、商城什么时候发货？",
								"16、商城如何退货？",
								"17、商家纠纷怎么办？",
								"18、我怎么退不了货了？",
								"19、官方小二在哪里？",
								"20、如何退款 ？"};
	//答案
	private String[] answerTexts = {
			"本期中奖号=（50个时间求和+近期双色球开奖号码）%该商品总需人次+原始数10000001 由于使用了“双色球”开奖结果的未知性，因此幸运号码肯定是未知的。 ",
			"在当前期所有次数售空之后，亿人夺宝会显示出所有购买数据，然后亿人夺宝倒计时若干分数引入双色球开奖数据，保证开奖结果的未知性，以此来杜绝作弊的可能性，从而做到真正的公平、公开、公正。",
			"【特别提醒】中奖后需要在 我的夺宝->中奖记录->确认收货地址。 虚拟商品如:（话费,Q币等）会在3个工作日内充值，个别用户充值后没有短信，建议拨打相关咨询电话咨询如(10086、10010、10000)。需要快递托运的商品会在7个工作日内发货。 （工作日是指除周末、法定节假日的工作时间，如果遇到国庆等长假期，亿人夺宝会在放假后，第一时间加班加点给大家配送商品的。） ",
			"出现这个问题的多数用户都是由于切换了帐号的原因，请仔细检查帐号信息并核对，然后退出登录并选择正确的帐号重新登录即可。 【注意】手机号码、QQ登录、微信登录、微博登录都是独立的账户体系，每一个都是不同的用户帐号。 ",
			"亿人夺宝显示参与记录是根据用户当前网络的IP地址来显示的。 用户上网的IP地址可能随时会变化，我们根据IP地址库来匹配用户当前IP地址，存在一定误差属于正常现象（与用户收货地址无关）。 ",
			"因为商品在销售过程中需要支付第三方手续费、用户消费返利、佣金奖励、产品推广费用、研发团队运作资金等，除此之外还要运费、晒单奖励、邀请奖励、签到送积分等费用，所以价格比市面上会稍微高一些，还请您理解支持。 ",
			"每件商品揭晓结果公布之后，登录APP，进入<我的夺宝>，在<中奖记录>中即可查询揭晓情况，然后点击进行确认收货地址或者充值号码。如果您中奖了，我们也会以短信的形式通知到您，所以在填写个人信息时务必正确填写真实的个人信息。 ",
			"不需要支付其他任何费用。 ",
			"我们承诺，所有商品100%正品，可享受厂家所提供的全国联保服务，享受商品的保修、换货和退货的义务（国家三包政策）。 ",
			"在您收到商品后，登录亿人夺宝，进入<我的夺宝>，在<晒单分享>区发布晒单信息，通过审核后，您还可获得积分奖励。在您成功晒单后，您的晒单会出现在网站“晒单分享”区，与大家分享喜悦。 ",
			"非质量问题，不在三包范围内，不给予退换货。 ",
			"请务必正确填写真实有效的联系电话、收货地址以便在您获得商品时能及时与您取得联系。 ",
			"网上支付未及时到帐可能有以下几个原因造成： 第一，由于网速或者支付接口等问题，支付数据没有及时传送到支付系统造成的； 第二，网速过慢，数据传输超时，使银行后台支付信息不能成功对接，导致银行交易成功而支付后台显示失败； 第三，在网上支付如果使用某些防火墙软件，有时会屏蔽银行接口的弹出窗口，这时会造成在银行那边被扣费，但在我们网站上显示尚没支付。但请您放心，每天我们都会根据银行系统的帐务明细清单对前一天的订单进行逐笔核对，如遇问题订单，我们会做手工添加。 ",
			"由于发货量很大，晒单的用户也很多，导致我们这边审核晒单的工作量很大。 很大部分晒单质量不高的用户没有审核通过，所以，请大家晒单时，编写高质量的晒单才容易通过，敬请配合。 ",
			"下订单之后3个工作日内可发货" ,
			"在商品收到之后1、确认收货. 2、在待评价页面申请退货. 3、联系客服 .",
			"买家在和客服的协商过程中，如果出现无法解决的纠纷，可以申请官方小二介入处理.",
			"退货需要符合的要求. \n一.评价之前可以申请一次退货. \n二.商品只可以退一次货. \n三.商品出现质量问题。",
			"在 我的 － 联系客服 中可以联系或者填写意见和建议",
			"买家和客服在退款商品的协商中双方达成一致，可在待评价中申请。或是在待发货之前可申请退款。"};



	//布局填充器
	private LayoutInflater inflater;
	/**
	 * The inflater must be set, since every group and child view request inflates a layout through
	 * it.
	 */
	public ProblemListAdapter(LayoutInflater inflater) { super(); this.inflater = inflater; }

	@Override public boolean areAllItemsEnabled() { return false; }

	@Override
	public Object getChild(int groupPosition, int childPosition) { return null; }

	@Override public long getChildId(int groupPosition, int childPosition) { return 0; }

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is not used, so each call returns a newly inflated answer row.
		View view = inflater.inflate(R.layout.item_activity_problem_child, null);
		TextView answerText = (TextView) view.findViewById(R.id.pr_i_ctv);
		// The answer is picked by groupPosition, not childPosition, because each question has one
		// child. answerTexts must keep the same length and order as questionTitles, or this lookup
		// shows the wrong answer or throws.
		answerText.setText(answerTexts[groupPosition]);
		return view;
	}

	/**
	 * One child per group, so expanding a question shows its single answer row.
	 */
	@Override
	public int getChildrenCount(int groupPosition) { return 1; }

	@Override
	public long getCombinedChildId(long groupId, long childId) { return 0; }

	@Override
	public long getCombinedGroupId(long groupId) { return 0; }

	@Override
	public Object getGroup(int groupPosition) { return null; }

	/**
	 * The group count follows questionTitles, so adding a question also needs an answer at the
	 * same index in answerTexts.
	 */
	@Override
	public int getGroupCount() { return questionTitles.length; }

	/**
	 * Every group and child reports id 0, and hasStableIds returns false to match.
	 */
	@Override
	public long getGroupId(int groupPosition) { return 0; }

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_activity_problem_group, null);
		TextView titleText = (TextView) view.findViewById(R.id.pr_i_ptv);
		titleText.setText(questionTitles[groupPosition]);
		return view;
	}

	@Override public boolean hasStableIds() { return false; }

	/**
	 * Answers are read-only text, so child rows cannot be selected.
	 */
	@Override public boolean isChildSelectable(int groupPosition, int childPosition) { return false; }

	/**
	 * The arrays are fixed and never empty, so this can return false without checking them.
	 */
	@Override public boolean isEmpty() { return false; }

	@Override public void onGroupCollapsed(int groupPosition) { }

	@Override public void onGroupExpanded(int groupPosition) { }

	/**
	 * No observer is stored, because the content never changes and no change is ever announced.
	 */
	@Override public void registerDataSetObserver(DataSetObserver observer) { }

	@Override public void unregisterDataSetObserver(DataSetObserver observer) { }
}
