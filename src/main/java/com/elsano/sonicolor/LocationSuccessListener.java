/*
 * When a location is fetched, stores its latitude and longitude as strings in MainActivity's
 * fields. It then sends them through APIService together with the current token, the activity's
 * uuid and the company. A null location leaves the fields untouched and sends nothing.
 */
package com.elsano.sonicolor;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationSuccessListener implements OnSuccessListener<Location> {
    public final MainActivity mainActivity;

    public LocationSuccessListener(final MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onSuccess(final Location location) {
        if (location != null) {
            mainActivity.latitude = String.valueOf(location.getLatitude());
            mainActivity.longitude = String.valueOf(location.getLongitude());
            APIService.sendSetVars(mainActivity.latitude, mainActivity.longitude, Constants.TOKEN, mainActivity.uuid, Constants.COMPANY);
        }
    }
}
