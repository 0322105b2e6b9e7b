/*
 * Downloads the body at a URL with a default HttpURLConnection request and returns it as one
 * string, or an empty string if anything fails.
 */
package com.norvavik.oiltycoon.bl.abstracts;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class HttpManager
{

    public String call(String url)
    {
        // Returned unchanged on any exception, including error status codes where getInputStream
        // throws, so a failed request looks like an empty body.
        String fetched_data = "";

        try
        {
            URL fetch_data = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) fetch_data.openConnection();

            connection.connect();

            StringBuilder builder = new StringBuilder(50000);

            InputStream inputStream = connection.getInputStream();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            int character;

            // Reads one char at a time from the buffered reader; the 50000 capacity above only
            // presizes, and longer bodies still grow the builder.
            while ((character = bufferedReader.read()) != -1)
            {
                builder.append((char) character);
            }

            fetched_data = builder.toString();
            bufferedReader.close();
            connection.disconnect();

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return fetched_data;
    }
}
