package org.lanrovo.spagictasklist.commonswebapps.shared;

public class Base64Coder {
	  public static native String Base64Encode(String data)/*-{
	    return (new $wnd.Base64()).encode(data);
	  }-*/;

	  public static native String Base64Decode(String data)/*-{
	    return (new $wnd.Base64()).decode(data);
	  }-*/;
}
