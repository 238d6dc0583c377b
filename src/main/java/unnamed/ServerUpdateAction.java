/*
 * Fetches the server list over HTTP GET from the URL in the app property Server-List-URL while a
 * cancelable wait message shows. On a 200 reply it parses the body into lines of colon-separated
 * fields and replaces GameMidlet's name, host and port arrays with the lines that qualify. It then
 * reloads the item registry and clears the screen. Whatever the reply, and also after an
 * IOException, the login screen's state is set to 0 and its server list is laid out again. On a
 * non-200 reply or an I/O failure, the old arrays stay in place.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import main.GameMidlet;
import main.GameScreen;

/**
 * Downloads the server list and refills the name, host and port arrays in GameMidlet.
 */
final class ServerUpdateAction
    implements Action
{

    private LoginScreen screen;

    ServerUpdateAction(LoginScreen loginscreen)
    {
        screen = loginscreen;
    }

    public final void run()
    {
        GameScreen.showCancelable("Xin chờ...");
                try
                {
                    HttpConnection httpConnection;

                    (httpConnection = (HttpConnection)Connector.open(GameMidlet.instance.getAppProperty("Server-List-URL"))).setRequestMethod("GET");
                    httpConnection.setRequestProperty("Content-Type", "//text plain");
                    httpConnection.setRequestProperty("Connection", "close");                                                      

                    if(httpConnection.getResponseCode() == 200)
                    {
                        String servers = "";
                        InputStream in = httpConnection.openInputStream();
                        int len;
                        // The body is read only when the reply states a positive length. When the
                        // length is unknown, getLength gives -1, servers stays empty and all three
                        // arrays end up with length zero.
                        if((len = (int) httpConnection.getLength()) > 0)
                        {
                            byte b[] = new byte[len];
                            new DataInputStream(in).readFully(b);
                            servers = new String(b);
                        }
                        in.close();
                        // each line: name:host:port plus one trailing character
                        String lines[] = Fonts.split(servers, "\n");
                        String rows[][] = new String[lines.length][];
                        int count = 0;
                        for(int i = 0; i < lines.length; i++)
                        {
                            String parts[] = Fonts.split(lines[i], ":");
                            // Lines with fewer than three fields or an empty third field are
                            // skipped. Rows is sized for every line, but only its first count
                            // entries are filled, in input order.
                            if(parts != null && parts.length >= 3 && parts[2].length() > 0)
                            {
                                rows[count++] = parts;
                            }
                        }
                        // The three arrays are parallel: index i of each holds the same server.
                        GameMidlet.serverPorts = new int[count];
                        GameMidlet.serverHosts = new String[count];
                        GameMidlet.serverNames = new String[count];
                        for(int i = 0; i < count; i++)
                        {
                            String parts[] = rows[i];

                            GameMidlet.serverNames[i] = parts[0];
                            GameMidlet.serverHosts[i] = parts[1];
                            // The last character of the port field is dropped before parsing, e.g.
                            // "45" plus one trailing character gives 45.
                            GameMidlet.serverPorts[i] = Integer.parseInt(parts[2].substring(0, parts[2].length() - 1));
                        }

                        ItemRegistry.reload();
                        GameScreen.clearScreen();
                    }
                    httpConnection.close();
                }
                catch(IOException ex)
                {
                    ex.printStackTrace();
                }

        screen.state = 0;
        screen.layoutServerList();
    }
}
