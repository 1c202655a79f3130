/*
 * Starts a new background thread running ApiRequestTask with the given location, token, uuid,
 * company and 0, then returns at once.
 */
package com.elsano.sonicolor;

import unnamed.ApiRequestTask;

public class APIService {
    static public void sendSetVars(String latitude, String longitude, String token, String uuid, String company) {
        new Thread(new ApiRequestTask(latitude, longitude, token, uuid, company, 0)).start();
    }
}
