/*
 * Turns a JSON array of models into StatusEntry objects, two levels deep. Each model and each of
 * its items is read by the same helper, so both levels carry only a view and a name. The items
 * list is attached only to the top level; the inner entries keep a null items list. Any missing
 * key throws JSONException, so one malformed model fails the whole parse.
 */
package com.norreza.android.parser;

import com.norreza.android.model.StatusEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns data.model of do=my view=model_list into StatusEntries: [{view, name, items:[{view, name}]}].
 */
public class StatusEntryParser {

	/**
	 * Goes over model.length() entries, so an empty array gives an empty list.
	 */
	public static ArrayList<StatusEntry> parse(JSONArray model) throws JSONException {
		ArrayList<StatusEntry> models = new ArrayList<StatusEntry>();
		for (int i = 0; i < model.length(); i++) {
			JSONObject obj = model.getJSONObject(i);
			StatusEntry entry = read(obj);
			ArrayList<StatusEntry> items = new ArrayList<StatusEntry>();
			// getJSONArray, not optJSONArray: a model without an items array throws instead of
			// getting an empty list.
			JSONArray array = obj.getJSONArray("items");
			for (int j = 0; j < array.length(); j++) {
				items.add(read(array.getJSONObject(j)));
			}
			entry.setItems(items);
			models.add(entry);
		}
		return models;
	}

	private static StatusEntry read(JSONObject obj) throws JSONException {
		StatusEntry entry = new StatusEntry();
		// Both keys are read with getString, so an absent view or name throws; a non-string value
		// is converted to its text.
		entry.setView(obj.getString("view"));
		entry.setName(obj.getString("name"));
		return entry;
	}
}
