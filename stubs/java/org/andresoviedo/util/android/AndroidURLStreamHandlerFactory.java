// Stand-in for android-3D-engine's AndroidURLStreamHandlerFactory (org.andresoviedo, vendored
// engine module).
package org.andresoviedo.util.android;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Opens android://&lt;package&gt;/assets/&lt;path&gt; URLs from the assets of the thread's context
 * (ContentUtils.setThreadActivity); other protocols keep the JVM's handlers.
 */
public class AndroidURLStreamHandlerFactory implements URLStreamHandlerFactory {

    private static final String ASSETS = "/assets/";

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!"android".equals(protocol)) {
            return null;
        }
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new URLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() throws IOException {
                        Context context = ContentUtils.getThreadActivity();
                        String path = getURL().getPath();
                        if (context == null || !path.startsWith(ASSETS)) {
                            throw new FileNotFoundException(getURL().toString());
                        }
                        return context.getAssets().open(path.substring(ASSETS.length()));
                    }
                };
            }
        };
    }
}
