package cn.lansabex.zd.shipowner.utils;

import android.support.v4.content.FileProvider;

/**
 * 自定义的FileProvider
 */
public class RCFileProvider extends FileProvider {

}
