/*
 * Fetches a URL with an HttpClient GET and returns the response body as a single string. Any
 * exception gives a fixed string instead, and the finally block shuts the connection manager down.
 */
package ez.android.app.lite.gun;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpReader {
	private HttpResponse httpResponse = null;
	private HttpEntity httpEntity = null;
	
	public String StringReader(String url){
		String line = "";
		String result = "";
		HttpClient httpClient = new DefaultHttpClient();
		try{
			HttpGet httpGet = new HttpGet(url);
			
			httpResponse = httpClient.execute(httpGet);
			
			httpEntity = httpResponse.getEntity();
			
			InputStream in = httpEntity.getContent();
			
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			// Lines are joined with no separator, so a body of "a" and "b" on two lines becomes
			// "ab".
			while((line=br.readLine())!=null){
				result+=line;
			}
		}catch(Exception e){	
			return "YOUR_ADMOB_PUBLISHER_ID";
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
}
