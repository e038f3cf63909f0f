/*
 * Works out which route reaches the statistics server by probing it two ways at once. One probe
 * requests httpUrl directly. The other sends the same path to the fixed address in wapUrl and
 * names the real host in a header. The first probe to get a 200 records its route in
 * ACommonUtility.systemConnection. startCheckNetwork starts both probe threads and blocks until
 * the shared over flag is set by a 200 answer, by the second failure, or by its 45-second limit.
 * over and failedProbes are shared by the threads and are read and written only in synchronized
 * methods.
 */
package com.talrilia.analysiscommon.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ACommonCheckNetwork
{
    private String httpUrl = "http://api.stats.example/version?pid=1011";
    /**
     * Same request path as httpUrl, but sent to this address with the X-Online-Host header set in
     * checkWapConn, so the address acts as a proxy in front of the real host.
     */
    private String wapUrl = "http://10.0.0.172/version?pid=1011";
    /**
     * Read by the loop in startCheckNetwork. Once true, probeAnswered ignores later answers, so
     * only the first success or the timeout decides the outcome.
     */
    private boolean over;
    /** Number of probes that ended with an error. Guarded by this. */
    private int failedProbes;

    public synchronized void setOver(boolean over)
    {
        this.over = over;
    }

    public synchronized boolean isOver()
    {
        return over;
    }

    private synchronized void probeFailed()
    {
        // The threshold 2 matches the two probes started by startCheckNetwork. For example, if the
        // HTTP probe throws an IOException and the WAP probe gets a 404, the count reaches 2 and
        // over is set while systemConnection keeps its old value.
        failedProbes++;
        if (failedProbes >= 2)
        {
            over = true;
        }
    }

    /**
     * Checked after the response arrives, so a probe that finishes second does not overwrite the
     * route the first one recorded. An answer other than 200 counts as a failed probe.
     */
    private synchronized void probeAnswered(int code, int connection)
    {
        if (over)
        {
            return;
        }
        if (200 == code)
        {
            over = true;
            ACommonUtility.systemConnection = connection;
        }
        else
        {
            probeFailed();
        }
    }

    public void checkHttpConn()
    {
        URL url = null;
        HttpURLConnection conn = null;
        try
        {
            url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestMethod("GET");
            // getResponseCode sends the request and blocks this thread until a reply or an error
            // arrives. The 45-second limit in startCheckNetwork bounds only the caller's wait, not
            // this thread.
            int code = conn.getResponseCode();
            probeAnswered(code, ACommonUtility.OPTION_NET_HTTP);
        }
        catch (MalformedURLException e)
        {
            // A failure (or an answer other than 200) sets over only once both probes have failed.
            // This ends startCheckNetwork's wait early when neither route works.
            probeFailed();
        }
        catch (IOException e)
        {
            probeFailed();
        }
        finally
        {
            if (null != conn)
            {
                // Runs on success and on every caught failure, so the connection is released
                // either way.
                conn.disconnect();
            }
        }
    }

    public void checkWapConn()
    {
        URL url = null;
        HttpURLConnection conn = null;
        try
        {
            url = new URL(wapUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            // Tells the proxy at wapUrl which host the request is really for.
            conn.setRequestProperty("X-Online-Host", "api.stats.example");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            probeAnswered(code, ACommonUtility.OPTION_NET_CMWAP_PROXY);
        }
        catch (MalformedURLException e)
        {
            probeFailed();
        }
        catch (IOException e)
        {
            probeFailed();
        }
        finally
        {
            if (null != conn)
            {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns nothing. Callers learn the result by reading ACommonUtility.systemConnection
     * afterwards, which is unchanged if both probes failed or time ran out.
     */
    public void startCheckNetwork()
    {
        Thread checkHttpConnThread = new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                checkHttpConn();
            }
        });
        checkHttpConnThread.start();

        Thread checkWapConnThread = new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                checkWapConn();
            }
        });
        checkWapConnThread.start();

        long st = System.currentTimeMillis();
        // Loops on isOver without pausing, so the calling thread stays busy until a probe finishes
        // or the limit passes.
        while (true)
        {
            if (isOver())
            {
                break;
            }

            // The limit is 45000 ms. Setting over here also makes probeAnswered drop a 200 that
            // arrives after the timeout.
            if (System.currentTimeMillis() - st > 45000)
            {
                setOver(true);
                break;
            }
        }
    }
}
