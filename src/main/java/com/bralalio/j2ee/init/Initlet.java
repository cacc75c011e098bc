package com.bralalio.j2ee.init;

import com.bralalio.resourceone.configuration.Parameter;

/**
 * A start-up step listed in InitConfig of SystemConfig.xml. InitManager makes one of each listed
 * class and hands it the Parameters listed with it.
 */
public abstract class Initlet {
    /** Called once at start-up. */
    public abstract void init(Parameter[] params);

    /** Called when an administrator reloads the start-up settings. */
    public abstract void reload(Parameter[] params);
}
