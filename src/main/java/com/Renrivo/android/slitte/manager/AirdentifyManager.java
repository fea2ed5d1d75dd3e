/*
 * Reads and updates a person's airdentify range on the account service URL, each on its own
 * AsyncTask. requestAirdentifyStatus sends a GET with the person id as query parameter and the
 * login web token as bearer authorization. It parses the JSON body into an
 * AirdentifyStatusResponse and hands it to the callback on the UI thread. setAirdentifyRange sends
 * a PATCH to the same URL with a JSON body holding the range and reports true or false. Both tasks
 * read the person id and token from LoginManager when they run, and disconnect in finally.
 */
package com.Renrivo.android.slitte.manager;

import android.os.AsyncTask;

import com.Renrivo.android.chayns.calls.data.Callback;
import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.data.model.AirdentifyStatusResponse;
import com.androidnetworking.gsonparserfactory.GsonParserFactory;
import com.tobit.utilities.logger.Log;
import com.tobit.utilities.logger.LogData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class AirdentifyManager {

    private static final String TAG = AirdentifyManager.class.getName();

    /**
     * Returns at once; the callback fires only when a status was parsed, so any failure leaves the
     * caller without a call.
     */
    public static void requestAirdentifyStatus(Callback<AirdentifyStatusResponse> callback) {
        new RequestAirdentifyStatusTask(callback).execute();
    }

    /**
     * The range is the task's single varargs parameter; the callback receives false for network,
     * status or write failures.
     */
    public static void setAirdentifyRange(int range, Callback<Boolean> callback) {
        new UpdateAirdentifyRangeTask(callback).execute(range);
    }

    /**
     * The String parameters are never read; all inputs come from resources and LoginManager.
     */
    private static class RequestAirdentifyStatusTask extends AsyncTask<String, Void, AirdentifyStatusResponse> {

        private Callback<AirdentifyStatusResponse> mCallback;

        RequestAirdentifyStatusTask(Callback<AirdentifyStatusResponse> callback) {
            mCallback = callback;
        }

        @Override
        protected AirdentifyStatusResponse doInBackground(String... strings) {
            // format request url
            String url = SlitteApp.getAppContext().getString(R.string.accountservice_url_release);
            String personId = LoginManager.getInstance().getPersonID();
            // The person id is appended unencoded, e.g. id 123 gives the resource URL followed by
            // "?PersonId=123".
            url += "?PersonId=" + personId;

            HttpURLConnection urlConnection = null;
            try {
                URL requestUrl = new URL(url);
                urlConnection = getUrlConnection(requestUrl);
                urlConnection.connect();
                // Any status other than 200, including other 2xx codes, yields null and therefore
                // no callback.
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }

                String responseString = readResponseAsString(urlConnection);

                if (responseString == null || responseString.length() <= 0) {
                    return null;
                }

                // A JSON or constructor error is only printed; control falls through to the final
                // return null after the finally block disconnects.
                try {
                    JSONObject jObject = new JSONObject(responseString);
                    return new AirdentifyStatusResponse(jObject);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The connection is released after every outcome, as in the range update.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(AirdentifyStatusResponse airdentifyStatus) {
            // A null result means failure, and it is dropped here instead of being passed on.
            if (airdentifyStatus == null) {
                return;
            }

            if (mCallback != null) {
                mCallback.callback(airdentifyStatus);
            }
        }

        private HttpURLConnection getUrlConnection(URL url) throws IOException {
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Authorization", "Bearer " + LoginManager.getInstance().getWebToken());
            urlConnection.setRequestProperty("Cache-Control", "no-cache");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            // Each timeout is 120 * 1000 = 120000 ms, so a stalled request can take up to two
            // minutes to connect and two more to read.
            urlConnection.setConnectTimeout(120 * 1000); // 2 minutes
            urlConnection.setReadTimeout(120 * 1000); // 2 minutes
            return urlConnection;
        }

        /**
         * Returns null on a read error. Lines are joined without separators, so a body "{\n}"
         * becomes "{}", which is harmless for JSON.
         */
        private String readResponseAsString(HttpURLConnection urlConnection) {
            String result;
            InputStream is = null;
            BufferedReader reader = null;
            try {
                is = urlConnection.getInputStream();

                // deal with gzip responses
                String contentEncoding = urlConnection.getHeaderField("Content-Encoding");
                // Only a header value of exactly gzip, in any letter case, wraps the stream for
                // decompression.
                if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                    is = new GZIPInputStream(is);
                }

                // InputStreamReader without a charset decodes with the platform default.
                reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
            } catch (IOException e) {
                Log.e(TAG, e, "Failed to read response");
                result = null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }
    }

    /**
     * Returns null only for bad parameters, which suppresses the callback; every other outcome is
     * true or false.
     */
    private static class UpdateAirdentifyRangeTask extends AsyncTask<Integer, Void, Boolean> {

        private Callback<Boolean> mCallback;

        UpdateAirdentifyRangeTask(Callback<Boolean> callback) {
            mCallback = callback;
        }

        @Override
        protected Boolean doInBackground(Integer... integers) {
            // Exactly one non-null Integer is required; for example, execute() with no range or
            // with a null range returns null.
            if (integers == null || integers.length != 1 || integers[0] == null) {
                return null;
            }

            int range = integers[0];

            // format request url
            String personId = LoginManager.getInstance().getPersonID();
            String url = SlitteApp.getAppContext().getString(R.string.accountservice_url_release);
            url += "?PersonId=" + personId;

            LogData logData = new LogData().add("personId", personId).add("range", range);

            HttpURLConnection connection = null;
            try {
                URL requestUrl = new URL(url);
                connection = getUrlConnection(requestUrl);

                // Built by concatenation, e.g. range 50 gives { "range": 50 }.
                String bodyString = "{ \"range\": " + range + " }";

                // The body must be written before the response is read. getOutputStream already
                // opens the connection, so the later connect call is ignored.
                writeDataToUrlConnection(connection, bodyString);

                // now try and open connection
                connection.connect();

                int status = connection.getResponseCode();
                // Only 200 counts as success; the status code is added to the log data before
                // false is returned.
                if (status != HttpURLConnection.HTTP_OK) {
                    logData.add("statusCode", status);
                    Log.i(TAG, "Airdentify PATCH returned with a non-success status code", logData);
                    return false;
                }
            } catch (IOException e) {
                Log.e(TAG, e, "Failed to set airdentify-range", logData);
                return false;
            } catch (Exception e) {
                Log.e(TAG, e, "Failed to set airdentify-range", logData);
                return false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // Reached only after a 200 response, since every other path returns false or throws
            // into a catch.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Null comes only from invalid task parameters, and then the callback is skipped.
            if (success == null) {
                return;
            }
            if (mCallback == null) {
                return;
            }

            mCallback.callback(success);
        }

        /**
         * Differs from the GET helper only in enabling output and using PATCH, which is needed to
         * write a request body.
         */
        private HttpURLConnection getUrlConnection(URL url) throws IOException {
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("PATCH");
            urlConnection.setRequestProperty("Authorization", "Bearer " + LoginManager.getInstance().getWebToken());
            urlConnection.setRequestProperty("Cache-Control", "no-cache");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setConnectTimeout(120 * 1000); // 2 minutes
            urlConnection.setReadTimeout(120 * 1000); // 2 minutes
            return urlConnection;
        }

        /**
         * Strings are sent as they are; other objects are serialized through Gson. Null data
         * writes nothing. A write error goes to the caller, which reports the update as failed.
         */
        private void writeDataToUrlConnection(HttpURLConnection urlConnection, Object data) throws IOException {
            if (data == null) {
                return;
            }

            OutputStream os = null;
            try {
                os = urlConnection.getOutputStream();

                // convert data to JSON
                String jsonString;
                // The range update always passes a String, so the Gson branch is not taken on that
                // path.
                if (data instanceof String) {
                    jsonString = data.toString();
                } else {
                    GsonParserFactory factory = new GsonParserFactory();
                    jsonString = factory.getString(data);
                }

                byte[] jsonBytes = null;
                if (jsonString != null) {
                    // Encoded with the platform default charset, which must match the service's
                    // expected encoding for any non-ASCII JSON.
                    jsonBytes = jsonString.getBytes(Charset.defaultCharset());
                }

                if (jsonBytes == null) {
                    return;
                }

                os.write(jsonBytes);
            } finally {
                // The stream is flushed and closed even when the write threw; close errors are
                // swallowed, so the write's IOException reaches the caller.
                if (os != null) {
                    try {
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                        // close errors are ignored
                    }
                }
            }
        }
    }

}
