package com.Renrivo.android.slitte.manager;

/**
 * Controller of the OTA key setup; SlitteApp keeps a slot for it.
 */
public class OtaKeyController {
}
