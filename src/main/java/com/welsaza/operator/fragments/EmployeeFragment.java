/*
 * Supplies the English and Hindi name and description of the employee role to RoleFragment,
 * through the public no-argument constructor that fragments need for recreation.
 */
package com.welsaza.operator.fragments;

/**
 * The role chooser's first page: what an employee does here.
 */
public class EmployeeFragment extends RoleFragment {
    public EmployeeFragment() {
        super(new String[]{"Employee", "Register ambulance owners and look after their ambulances, drivers and hospitals"},
                new String[]{"कर्मचारी", "एम्बुलेंस मालिकों को पंजीकृत करें और उनकी एम्बुलेंस, चालकों और अस्पतालों की देखरेख करें"});
    }
}
