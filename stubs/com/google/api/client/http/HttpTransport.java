// Stand-in for the Google API client / Drive v3 library (google-api-client-android,
// google-http-client-gson, google-api-services-drive), used together with the sign-in stand-in:
// Drive calls work on a local folder, one per signed-in account.
package com.google.api.client.http;

public class HttpTransport {
}
