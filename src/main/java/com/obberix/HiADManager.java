package com.obberix;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import com.obberix.obj.Extra;
import com.obberix.obj.Ration;

/**
 * Holds the ad configuration (the asset hiproxy.json) and the order of the networks. A rotation
 * starts a round at the next network; a failure rolls over to the one after it, until the round
 * is back at its start.
 */
public class HiADManager {

	public final Extra extra = new Extra();
	public final List<Ration> rations = new ArrayList<Ration>();
	private int nextRotation;
	private int roundStart;
	private int current;

	public HiADManager(Context context) {
		try {
			InputStream in = context.getAssets().open("hiproxy.json");
			JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			extra.cycleTime = config.getInt("cycleTime");
			JSONArray list = config.getJSONArray("rations");
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				Ration ration = new Ration();
				ration.network = item.getString("network");
				ration.key = item.getString("key");
				ration.key2 = item.getString("key2");
				rations.add(ration);
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read hiproxy.json", e);
		}
	}

	/** Starts a new round at the next network of the rotation. */
	public Ration getRation() {
		roundStart = current = nextRotation;
		nextRotation = (nextRotation + 1) % rations.size();
		return rations.get(current);
	}

	/** The next network of this round, or null when every network has been tried. */
	public Ration getRollover() {
		current = (current + 1) % rations.size();
		return current == roundStart ? null : rations.get(current);
	}

	/** After a success the round starts again at the network that showed, and the rotation goes on after it. */
	public void resetRollover() {
		roundStart = current;
		nextRotation = (current + 1) % rations.size();
	}
}
