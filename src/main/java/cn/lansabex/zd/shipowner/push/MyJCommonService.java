/*
 * Subclasses the JPush common service, adding and overriding nothing.
 */
package cn.lansabex.zd.shipowner.push;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
