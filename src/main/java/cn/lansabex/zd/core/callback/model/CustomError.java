/*
 * Empty serializable type that carries no fields or behavior of its own.
 */
package cn.lansabex.zd.core.callback.model;

import java.io.Serializable;

public class CustomError implements Serializable {}
