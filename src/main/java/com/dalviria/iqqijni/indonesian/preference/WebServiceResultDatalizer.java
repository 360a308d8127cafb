package com.dalviria.iqqijni.indonesian.preference;

import java.util.HashMap;

public class WebServiceResultDatalizer {
	
	public static final String TAG = "WebServiceResultDatalizer";

	// hashMap<string key items, string values>
	private HashMap<String, String> items;
	
	private String mResult; 
	
	public WebServiceResultDatalizer() {
		items = new HashMap<String, String>();
		mResult = "";
	}
	
	public WebServiceResultDatalizer(String result, String itemDivider, String valueDivider) {
		items = new HashMap<String, String>();

		mResult = result;
		analyResult(itemDivider, valueDivider);
	}
	
	/**
	   Set data result and clear the parsed items.
	 */	
	public void setResult(String result) {
		mResult = result;
		
		items.clear();
	}
	
	/**
	   Analysis result, return the number of parsed items.
	 */
	public int analyResult(String itemDivider, String valueDivider) {
		String result = "";
		
		
		// Braces are stripped only when both are present; otherwise result stays empty, and
		// splitting an empty string still gives one empty piece, stored under an empty key.
		if(mResult.startsWith("{") && mResult.endsWith("}")) {
			result = mResult.substring(1, mResult.length() - 1);
		}

		// split string by itemDivider
		String[] sResult = splitString(result, itemDivider);

		if(sResult.length > 0) {			
			for(String content : sResult) {
				
				// default key and value to empty string
				String key = "";
				String value = "";
				
				// string list for split string by valueDivider
				String[] keyValuePair = splitString(content, valueDivider);
				
				// A piece that does not split into exactly two parts is stored as an empty key and
				// value, so all such pieces collapse into one entry.
				if(keyValuePair.length == 2) {
					key = keyValuePair[0];
					value = keyValuePair[1];
					
					// remove surrounding quotes
					if(key.startsWith("\"") && key.endsWith("\"")) {
						key = key.substring(1, key.length() - 1); 
					}
					
					// remove surrounding quotes
					if(value.startsWith("\"") && value.endsWith("\"")) {
						value = value.substring(1, value.length() - 1); 
					}					
				}
				
				// keep key, value pair
				items.put(key, value);
			}
		}			

		
		// Items from earlier calls stay until setResult clears them; a repeated key overwrites and
		// counts once.
		return items.size();
	}
	
	/**
	   Split string by divider.
	 */	
	private String[] splitString(String content, String divider) {
		// String.split takes a regular expression, so dividers such as "|" or "." must be escaped.
		return content.split(divider);				
	}
	
	/**
	   If key name in items, return key name's content or else empty string.
	 */	
	public String getItemValue(String keyName) {
		
		// check passing parameter is valid, and keyName in items
		if((keyName != null) && (items != null) && items.containsKey(keyName)) {
			return items.get(keyName);
		}
		else {
			return "";
		}
	}
}
