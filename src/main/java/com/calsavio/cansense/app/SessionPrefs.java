/*
 * Keeps session and registration state in the private "Session" preferences file: uuid, token,
 * pump details, submit month, alarm time, last trip and several boolean flags. Each setter writes
 * its keys and commits at once through one editor made in the constructor. Each getter reads with
 * a fixed default.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionPrefs {
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	int mode = Context.MODE_PRIVATE;
	
	public SessionPrefs(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("Session", mode);
		editor = prefs.edit();
	}
	
	public void setUuid(String uuid) {
		editor.putString("uuid", uuid);
		editor.commit();
	}
	
	/**
	 * All four pump fields are written in one commit, so a reader sees them change together.
	 */
	public void setPumpDetails(String efficiency, String pump, String fuel, String quantity) {
		editor.putString("efficiency", efficiency);
		editor.putString("pump", pump);
		editor.putString("fuel", fuel);
		editor.putString("quantity", quantity);
		editor.commit();
	}
	
	/**
	 * The map always holds the four keys; a field that was never stored maps to null.
	 */
	public HashMap<String, String> getPumpDetails() {		
		HashMap<String, String> pumpDetails = new HashMap<String, String>();
		pumpDetails.put("efficiency", prefs.getString("efficiency", null));
		pumpDetails.put("pump", prefs.getString("pump", null));
		pumpDetails.put("fuel", prefs.getString("fuel", null));
		pumpDetails.put("quantity", prefs.getString("quantity", null));
		return pumpDetails;
	}
	
	public void setVerified(boolean verified) {
		editor.putBoolean("isVerified", verified);
		editor.commit();
	}
	
	public boolean isVerified() {
		// Unset flags read as false, as do the other boolean getters.
		return prefs.getBoolean("isVerified", false);
	}

	public void setSubmitMonth(String submitMonth) {
		editor.putString("submit_month", submitMonth);
		editor.commit();
	}
	
	public String getSubmitMonth() {
		// An unset submit month reads as "0", not null.
		return prefs.getString("submit_month", "0");
	}
	
	public String getUuid() {
		// Null until setUuid has been called.
		return prefs.getString("uuid", null);
	}
	
	/**
	 * Stored as "isPumped" and read back by isPumped.
	 */
	public void setPumped(boolean pumped) {
		editor.putBoolean("isPumped", pumped);
		editor.commit();
	}
	
	public void setRegistered(boolean registered) {
		editor.putBoolean("isRegistered", registered);
		editor.commit();
	}
	
	public boolean isRegistered() {
		return prefs.getBoolean("isRegistered", false);
	}
	
	public void setToken(String token) {
		editor.putString("token", token);
		editor.commit();
	}
	
	/**
	 * Writes the key "isValidToken", which isValidToken reads.
	 */
	public void setSessionValid(boolean validToken) {
		editor.putBoolean("isValidToken", validToken);
		editor.commit();
	}
	
	public boolean isValidToken() {
		return prefs.getBoolean("isValidToken", false);
	}
	
	/**
	 * Writes the key "isTokenIssued", which isTokenIssued reads.
	 */
	public void setTokenSaved(boolean tokenIssued) {
		editor.putBoolean("isTokenIssued", tokenIssued);
		editor.commit();
	}
	
	public void setLastTrip(String tripId) {
		editor.putString("last_trip", tripId);
		editor.commit();
	}

	public void setRegistrationMessage(String message) {
		editor.putString("registration_message", message);
		editor.commit();
	}

	public void setNewRegistration(boolean newRegistration) {
		editor.putBoolean("isNewRegistration", newRegistration);
		editor.commit();
	}
	
	public boolean isPumped() {
		return prefs.getBoolean("isPumped", false);
	}
	
	public boolean isTokenIssued() {
		return prefs.getBoolean("isTokenIssued", false);
	}
	
	public String getToken() {
		// Null until setToken has been called.
		return prefs.getString("token", null);
	}
	
	public String getLastTrip() {
		// Null until setLastTrip has been called.
		return prefs.getString("last_trip", null);
	}
	
	public void setAlarmTime(String time) {
		editor.putString("alarm_time", time);
		editor.commit();
	}
	
	public String getAlarmTime() {
		// Null until setAlarmTime has been called.
		return prefs.getString("alarm_time", null);
	}
	
	public void setNearErp(boolean nearErp) {
		// Stored under "nearErp" and read back by isNearErp, which defaults to false.
		editor.putBoolean("nearErp", nearErp);
		editor.commit();
	}
	
	public boolean isNearErp() {
		return prefs.getBoolean("nearErp", false);
	}
}
