/*
 * Forwards ad impression and click events to the ad manager. SSPSend first builds a search id for
 * the call, then sends status 3 to the show report and status 4 to the click report. The search id
 * is a hex digest, made by md5, of the host token, advertise id, name and current time, so
 * identical arguments still give a new id on each call.
 */
package com.zenvazo.ssp;

import android.util.Log;

import java.security.MessageDigest;

import app.tracking.AdManager2;
import app.tracking.SdkHost;
import app.tracking.StringDecoder;

public class SSPBridgeHelper {

    /**
     * @param advertise_id
     * @param status   3 为展示
     *                 4 为点击
     * @param creativeNo
     * @param name
     */
    public void SSPSend(int advertise_id, int status, int creativeNo, String name) {
       // The id is computed before the switch, so it is built even when the status is neither 3
       // nor 4.
       String searchId = GetSearchId(advertise_id, name);
        switch (status) {
            case 3:
                SendSSPShow(creativeNo, advertise_id, searchId, name);
                break;
            case 4:
                SendSSPClick(creativeNo, advertise_id, searchId, name);
                break;
            default:
                // Any other status only writes a debug log, and nothing is reported.
                Log.d(StringDecoder.decode(""),StringDecoder.decode(""));
        }
    }

    /**
     *    此为点击
     * @param creativeNo
     * @param advertiseId
     * @param searchId
     * @param name
     */
    public void SendSSPClick(int creativeNo,int advertiseId,String searchId,String name) {
        // The click path calls reportSspEvent, while the show path below calls sendSspEvent. Keep
        // the two routes distinct.
        AdManager2.getInstance().reportSspEvent(creativeNo,advertiseId,searchId, name);

    }

    /**
     *   此为展示
     * @param creativeNo
     * @param advertiseId
     * @param searchId
     * @param name
     */
    public void SendSSPShow(int creativeNo,int advertiseId,String searchId,String name) {
        AdManager2.getInstance().sendSspEvent(creativeNo,advertiseId,searchId, name);


    }

    /**
     * Concatenates the values with no separators: token "t", id 12, name "n" and time 1000 give
     * "t12n1000". A null token appears as "null".
     */
    String GetSearchId(int advertise_id,String name){

        String token= SdkHost.ServiceHub.getToken();
        String string=token+advertise_id+name+System.currentTimeMillis();
        return md5(string);

    }


    String md5(String text) {
        MessageDigest m;
        try {
            // Looks up the digest algorithm named by the decoded string. If the lookup fails, the
            // stack trace is printed and an empty string is returned instead of throwing.
            m = MessageDigest.getInstance(StringDecoder.decode(""));
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
        char[] characterArray = text.toCharArray();
        byte[] bytes = new byte[characterArray.length];
        for (int i = 0; i < characterArray.length; i++) {
            // Each char is cast to a byte, which keeps only its low 8 bits. Characters above 0xFF
            // therefore lose information before hashing.
            bytes[i] = (byte) characterArray[i];
        }
        byte[] messageDigest = m.digest(bytes);
        StringBuffer hexString = new StringBuffer();
        for (byte digest : messageDigest) {
            // Masking turns the signed byte into a value from 0 to 255. toHexString gives a single
            // digit below 0x10, which is why a decoded prefix is appended first in that case.
            int b = 0xFF & digest;
            if (b < 0x10) hexString.append(StringDecoder.decode(""));
            hexString.append(Integer.toHexString(b));
        }
        return hexString.toString();
    }

}
