/*
 * Tells the router that routes of group "oil" are loaded by ARouter$$Group$$oil, the only group
 * registered here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("oil", ARouter$$Group$$oil.class);
  }
}
