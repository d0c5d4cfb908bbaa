/*
 * Remote Hessian interface with one generic call that takes and returns a parameter map.
 */
package com.xr.snatch.server;

import java.io.Serializable;
import java.util.Map;

public interface UserLogAPI extends Serializable {
    public Map invokeService(Map map);
}
