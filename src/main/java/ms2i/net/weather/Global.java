package ms2i.net.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;

/**
 * Static helpers for network streams, private app files, the GPS settings prompt and the
 * connectivity check. The class holds no per-instance state.
 */
public class Global {

	public final static String DATA_FILE_NAME = "weather_data.json";
	public final static String DEFAULT_LOG_NAME = "METEO";
	
	/**
	 * Open a connection to the URL and return its InputStream
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static final InputStream getResponse(URL url) throws Exception { 
		
		// The caller owns the returned stream and must close it. Connection or read failures
		// surface as exceptions.
		return url.openConnection().getInputStream();
	} // public static final InputStream getResponse(URL url)
	
	
	/**
	 * Convert an InputStream to a String
	 * @param is
	 * @return
	 * @throws IOException 
	 */
	public static String getInputStreamToString(InputStream is, String _charset_name) throws IOException {
		
		// set the character set name if character set name is null : charset = "utf-8"
		// A null charset falls back to DEFAULT_CHARACTER_ENCODING, which is declared further down.
		// It is a compile-time constant, so the declaration order does not matter.
		String charsetName = (_charset_name == null) ? DEFAULT_CHARACTER_ENCODING : _charset_name;
		
		StringWriter writer = new StringWriter();
		InputStreamReader streamReader = new InputStreamReader(is, charsetName);
		BufferedReader buffer = new BufferedReader(streamReader);
		String line;
		
		// readLine strips line terminators and nothing is written between lines. For example,
		// "a\nb" comes back as "ab".
		while ((line = buffer.readLine()) != null) {
			writer.write(line);
		} // while ((line = buffer.readLine()) != null)
		
		writer.flush();
		
		// String.valueOf calls the writer's toString, which returns all text written so far.
		return String.valueOf(writer);		
	} // public static String getInputStreamToString(InputStream is, String _charset_name) throws IOException
	
	
	/**
	 * Check if the file exists in the application files directory
	 * @param fileName
	 * @param context
	 * @return
	 */
	public static Boolean isFileExists(String fileName, Context context) { 
		
		// The path is built in the same files directory that openFileOutput and openFileInput use,
		// so this check matches readFile and recordFile.
		final File file = new File(context.getFilesDir() + System.getProperty("file.separator") + fileName);
		
		// isFile rejects a directory of the same name, so only a regular file counts.
		if (file.exists() && file.isFile()) {
			return true;
		} else {
			return false;
		} // if (file.exists() && file.isFile())
		
	} // public static Boolean isFileExists(String fileName, Context context)
	
	
	/**
	 * Read an InputStream as byte[]
	 * @param is
	 * @return
	 * @throws IOException 
	 */
	public static byte[] inputStreamToBytes(InputStream is) throws IOException {
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// available() may be 0 on network streams, so keep a non-empty buffer
		byte[] buffer = new byte[Math.max(is.available(), 4096)];
		int len = -1;
		
		// read returns -1 only at end of stream. A read may fill only part of the buffer, so only
		// len bytes of each pass are copied.
		while ((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		} // while ((len = is.read(buffer)) != -1)
		
		os.flush();
		
		return os.toByteArray();
	} // public static byte[] inputStreamToBytes(InputStream is)
	
	
	/**
	 * Write the content to a private file of the application
	 * @param content
	 * @param fileName
	 * @param context
	 * @throws Exception 
	 */
	public static void recordFile(byte[] content, String fileName, Context context) throws Exception {
		
		// MODE_PRIVATE replaces any existing file with this name rather than appending.
		FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		try {
			fos.write(content);
		} finally {
			if (fos != null) {
				fos.close();
			} // if (fos != null)
		} // try
		
	} // public static void recordFile(byte[] content, String fileName, Context context)
	
	
	/**
	 * Read an InputStream from a file
	 * @param fileName
	 * @param context
	 * @return
	 * @throws Exception 
	 */
	public static InputStream readFile(String fileName, Context context) throws Exception {
		
		// A missing file gives null instead of an exception. Callers must check for null and close
		// the stream they receive.
		return (isFileExists(fileName, context)) ? context.openFileInput(fileName) : null;
	} // public static InputStream readFile(String fileName, Context context)
	
	
	/**
	 * Display an alert to indicate that the GPS Provider is disabled and invite user to enable it
	 */
	public static void showGPSSettingAlert(final Activity activity) {
		
		// The builder is tied to the activity because a dialog needs an activity context to be
		// shown.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

		// Setting Dialog Title
		alertDialog.setTitle("GSP status");

		// Setting Dialog Message
		alertDialog.setMessage("GSP is not enabled. Do you want open the setting menu?");

		// On pressing the Settings button
		alertDialog.setPositiveButton("Setting",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						// This opens the system location settings. The app gets no result from
						// this call and must check the provider again itself.
						final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						activity.startActivity(intent);
					}
				});

		// on pressing the cancel button
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only dismisses the dialog and leaves the settings unchanged.
						dialog.cancel();
					}
				});

		// Showing Alert Message
		final AlertDialog alert = alertDialog.create();
		alert.show();
	} // public static void showGPSSettingAlert(final Activity activity)
	
	
	/**
	 * Check if any network is connected
	 * @param activity
	 * @return
	 */
	public static Boolean isConnectingToInternet(Activity activity){
		
		// getSystemService may return null, which is treated as having no network.
		final ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (connectivityManager != null) {
			
			final NetworkInfo[] netinfo = connectivityManager.getAllNetworkInfo();

			if (netinfo != null) {
				
				for (final NetworkInfo current_netinfo : netinfo) {
					
					// Any network in the CONNECTED state counts. Actual internet reachability is
					// not tested.
					if (current_netinfo.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					} // if (current_netinfo.getState() == NetworkInfo.State.CONNECTED)
					
				}; // for (NetworkInfo current_netinfo : netinfo)				
				
			} // if (netinfo != null)
			
		} // if (connectivityManager != null)
	       
		// This is reached when there is no service, no info array, or no connected network.
		return false;
    } // public static Boolean isConnectingToInternet(Activity activity)
	
	
	// ***************************************** CONSTANTES ************************************************* //
	
	public final static String CRLF = "\r\n";
	public final static String DEFAULT_CHARACTER_ENCODING = "utf-8";
	public final static String DEFAULT_HTML_MIME_TYPE = "text/html; charset=utf-8";
	// ***************************************** CONSTANTES ************************************************* //
	
} // Class Global
