/*
 * Supplies the English and Hindi name and description of the driver role to RoleFragment; the
 * public no-argument constructor lets the system recreate the page.
 */
package com.welsaza.operator.fragments;

/**
 * The role chooser's second page: what a driver does here.
 */
public class DriverFragment extends RoleFragment {
    public DriverFragment() {
        super(new String[]{"Driver", "Log in with your ambulance's number, accept rides and see your payments"},
                new String[]{"चालक", "अपनी एम्बुलेंस के नंबर से लॉगिन करें, सवारी स्वीकार करें और अपने भुगतान देखें"});
    }
}
