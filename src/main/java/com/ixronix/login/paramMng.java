package com.ixronix.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixronix.pm.R;

/**
 * The signed-in user's settings, kept in the default SharedPreferences under the keys of
 * res/xml/settings.xml.
 */
public class paramMng {
	/** The update server's port. */
	public String m_port;

	private Context m_context;
	private String m_username;
	private String m_user;
	private String m_jgbm;

	public paramMng(Context cx) {
		m_context = cx;
	}

	/**
	 * Stores the defaults of settings.xml for the keys that hold no value, then reads the values.
	 */
	public void init() {
		PreferenceManager.setDefaultValues(m_context, R.xml.settings, false);
		refresh();
	}

	public void refresh() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(m_context);
		m_username = sp.getString("username", "");
		m_user = sp.getString("usercode", "");
		m_jgbm = sp.getString("jgbm", "");
		m_port = sp.getString("port", "");
	}

	/** The local user name, which keys the cache. */
	public String getUsername() {
		return m_username;
	}

	/** The user code sent to the server. */
	public String GetUser() {
		return m_user;
	}

	/** The department code. */
	public String GetJGBM() {
		return m_jgbm;
	}
}
