/*
 * Supplies the English and Hindi name and description of the owner role to RoleFragment; it has no
 * other behaviour.
 */
package com.welsaza.operator.fragments;

/**
 * The role chooser's third page: what an owner does here.
 */
public class OwnerFragment extends RoleFragment {
    public OwnerFragment() {
        super(new String[]{"Owner", "Manage your ambulances and drivers, your wallet and your income"},
                new String[]{"मालिक", "अपनी एम्बुलेंस और चालकों, अपने वॉलेट और अपनी आय का प्रबंधन करें"});
    }
}
