/*
 * Sends the app's API calls. Each requestX method calls the listener's begin, builds a JSON body
 * from its arguments, the stored access token or the saved user id, and passes it to makeRequest.
 * requestLoadConfig sends no body. makeRequest checks connectivity, then posts through the shared
 * Volley queue and routes the reply: a nonzero integer "error" shows the "msg" popup and dismisses
 * progress, other replies go to success, and network or parse errors go to fail. The Activity
 * given to the constructor serves the popups, the saved-user lookup and the connectivity check.
 */
package controller;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alvabex.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import utils.AppUtils;
import utils.Constants;

@SuppressWarnings("unused")
public class Controller {
	private final String link_Test = "http://";

	// The API address; the system property "techfest.api" points it elsewhere, such as a local server
	final String baseUrl = System.getProperty("techfest.api", "https://api.eventapp.example/");
	private final String link_loadconfig = baseUrl + "setting/Load";
	private final String link_register = baseUrl + "account/register";
	private final String link_login = baseUrl + "account/login";
	/**
	 * A shared page size for other classes; requestListNews takes its page size as an argument
	 * instead.
	 */
	public static final int perpage = 18;
	private final String link_schedule = baseUrl + "schedule/all";
	private final String link_connect = baseUrl + "techvillage/all";
	private final String link_changepass = baseUrl + "account/changepassword";
	private final String link_updateaccount = baseUrl + "account/update";
	private final String link_news = baseUrl + "new/search";
	private final String link_speaker = baseUrl + "speaker/all";
	/**
	 * Stays null with the no-argument constructor, and then isNetworkAvailable treats the network
	 * as up.
	 */
	Activity myContext = null;

	public Controller() {
	}

	public Controller(Activity _context) {
		this.myContext = _context;
	}

	public void requestSpeakers(final RequestListener listener) {
		// begin runs before any check, so it is still called when makeRequest then refuses for
		// lack of network.
		listener.begin();
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("access_token", Constants.accessToken);
		makeRequest(link_speaker, new JSONObject(jsonParams), listener);
	}

    public void requestListNews(String _keySearch, int _page, int _pageSize, final RequestListener listener) {
        listener.begin();
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("keyword", _keySearch);
        // page and pagesize are sent as given, with no bounds checked here.
        jsonParams.put("page", _page);
        jsonParams.put("pagesize", _pageSize);
        makeRequest(link_news, new JSONObject(jsonParams), listener);
    }

	public void requestUpdateAccount(String _name, String _email, int _type, final RequestListener listener) {
		listener.begin();
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		// get_id is called directly on the user object saved under PREF_userdata, so that setting
		// must already hold a user.
		jsonParams.put("_id", AppUtils.getObjectFromSetting("PREF_userdata", myContext).get_id());
		jsonParams.put("name", _name);
		jsonParams.put("email", _email);
		jsonParams.put("type", _type);
		makeRequest(link_updateaccount, new JSONObject(jsonParams), listener);
	}

	public void requestChangePassword(String _oldPass, String _newPass, final RequestListener listener) {
		listener.begin();
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		// The same saved id is sent under the key "id" here, not "_id" as in requestUpdateAccount.
		jsonParams.put("id", AppUtils.getObjectFromSetting("PREF_userdata", myContext).get_id());
		jsonParams.put("old_pass", _oldPass);
		jsonParams.put("new_pass", _newPass);
		makeRequest(link_changepass, new JSONObject(jsonParams), listener);
	}

	public void requestConnect(final RequestListener listener) {
		listener.begin();
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("access_token", Constants.accessToken);
		makeRequest(link_connect, new JSONObject(jsonParams), listener);
	}

	public void requestLoadConfig(final RequestListener listener) {
		listener.begin();
		// The request is built with a null JSON object, so neither a body nor the access token is
		// sent.
		makeRequest(link_loadconfig, null, listener);
	}

	public void requestSchedule(final RequestListener listener) {
		listener.begin();
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("access_token", Constants.accessToken);
		makeRequest(link_schedule, new JSONObject(jsonParams), listener);
	}

	public void requestLogin(String _phonenumber, String _password, final RequestListener listener) {
		listener.begin();
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		jsonParams.put("phone_number", _phonenumber);
		jsonParams.put("password", _password);
		makeRequest(link_login, new JSONObject(jsonParams), listener);
	}

	public void requestRegister(String _username, String _password, String _phonenumber, String _email, int _type, final RequestListener listener) {
		listener.begin();
		Map<String, Object> jsonParams = new HashMap<String, Object>();

		jsonParams.put("name", _username);
		jsonParams.put("password", _password);
		jsonParams.put("phone_number", _phonenumber);
		jsonParams.put("email", _email);
		jsonParams.put("type", _type);
		makeRequest(link_register, new JSONObject(jsonParams), listener);
	}

	public void getDataTest(String _subID, final RequestListener listener) {
		// Only calls begin and logs; nothing is sent, so success and fail are never called.
		listener.begin();
		Log.d("LOG", "SEND Request getDataTest: " + link_Test);
	}

	private void makeRequest(String urlRequest, JSONObject jsonObject,
			final RequestListener listener) {
		Log.d("LOG", "SEND Request urlRequest: " + urlRequest);
		// When offline, a tip is shown and the listener's fail is called.
		if (isNetworkAvailable(myContext)) {
			// Every call, including plain reads, goes out as a POST with the JSON body.
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urlRequest,
					jsonObject, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						AppUtils.showLog("Response in makeRequest: " + response.toString());
						JSONObject jsonObject = new JSONObject(
								response.toString());
						if (jsonObject.has("error")) {
							int errorCode = jsonObject.getInt("error");
							// {"error":0} goes to success, and so does a reply with no "error"
							// key; with {"error":2,"msg":"x"} the popup shows "x" and neither
							// success nor fail is called.
							if (errorCode == 0) {
								listener.success(response);
							} else {
								if (jsonObject.has("msg")) {
									String msg = jsonObject.getString("msg");
									Utils.showPopup(myContext, msg);
								}
								AppUtils.dismissProgress();
							}
						} else {
							listener.success(response);
						}
					} catch (Exception e) {
						// Parse failures, such as a non-integer "error", are logged and passed to fail.
						AppUtils.showLog("ERROR requestRegister: " + e.getMessage());
						e.printStackTrace();
						// An exception thrown inside listener.success also ends up here, so fail
						// can follow a success.
						listener.fail(e.getMessage());
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Covers HTTP error statuses and connection failures; getMessage may be null
					// and is passed on unchanged.
					listener.fail(error.getMessage());
				}
			}) {
			};
			// The reply is handled by the listeners above once Volley delivers it, so this method
			// returns before any callback.
			AppController.getInstance().addToRequestQueue(jsonObjReq);
		} else {
			AppUtils.showTip(myContext, "Lỗi kết nối mạng. Vui lòng kiểm  tra và thử lại");
			// The tip and fail get the same message text.
			listener.fail("Lỗi kết nối mạng. Vui lòng kiểm  tra và thử lại");
		}
	}

	/**
	 * Returns whether a network connection is active; true when the context
	 * is null or the check fails.
	 * 
	 * @param _context
	 */
	private boolean isNetworkAvailable(Context _context) {
		// Starting at true means a null context or an exception in the lookup counts as connected,
		// so makeRequest still sends in those cases.
		boolean isHasActive = true;
		if (_context != null) {
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) _context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetworkInfo = connectivityManager
						.getActiveNetworkInfo();
				// A network that exists but is not yet connected counts as unavailable.
				if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
					isHasActive = true;
				} else {
					isHasActive = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isHasActive;
	}
}
