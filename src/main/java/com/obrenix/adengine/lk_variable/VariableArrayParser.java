/*
 * Collects Variable element names into slots by their index attribute until endTag closes. It then
 * hands the array to the context's variable store under the opening element's type attribute.
 * Returns true only when endTag is reached.
 */
package com.obrenix.adengine.lk_variable;

import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;

import com.obrenix.adengine.lk_sdk.AdContext;

public class VariableArrayParser {
	private String[] values;
	private AdContext context;

	public VariableArrayParser(AdContext context) {
		this.context = context;
		// Starts with four slots and grows on demand.
		values = new String[4];
	}

	public boolean parseVariables(XmlPullParser parser, String endTag) {
		String type = parser.getAttributeValue(null, "type");

		try {
			int eventType;

			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						if (parser.getName().equals("Variable")) {
							int index = Integer.parseInt(parser.getAttributeValue(null, "index"));
							if (index >= values.length) {
								// Index 6 grows the array to length 7; unset slots stay null and
								// setValues skips them.
								values = Arrays.copyOf(values, index + 1);
							}
							values[index] = parser.getAttributeValue(null, "name");
						}
						break;
					case XmlPullParser.END_TAG:
						if (parser.getName().equals(endTag)) {
							context.variableStore.setValues(type, values);
							return true;
						}
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}
