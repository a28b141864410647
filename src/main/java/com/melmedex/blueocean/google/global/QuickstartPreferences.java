/*
 * Holds shared string constants; REGISTRATION_COMPLETE is the broadcast action that AppActivity
 * registers for.
 */
package com.melmedex.blueocean.google.global;


public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

}
