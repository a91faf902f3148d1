/*
 * Abstract base of six abstract methods; a is overloaded four ways by parameter types, and
 * subclasses supply every body.
 */
package com.tapjoy.a;

import android.content.Context;
import android.content.Intent;

public abstract class ze
{
	public abstract boolean a(Context context, Intent intent);
	
	public abstract boolean b(String url);
	
	public abstract boolean c(String url);
	
	public abstract void a(Context context, String url);
	
	public abstract void a(int offerId);
	
	public abstract void a(String event);
}
