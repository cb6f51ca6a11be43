/*
 * Serializable holder for one parsed promotion config, passed from ZumaProDiggAPI to
 * ZumaProDiggActivity as the "digg" intent extra.
 */
package com.ralveno.deluxe.marble;

import java.io.Serializable;

public class ZumaProDiggInfo implements Serializable {

    private static final long serialVersionUID = 12457655662L;

    public String digg;
    public long diggTime;
    public String updateUrl;
    public String updateDesc;
    public String gamePackage;
    public String gamePictureUrl;
    public boolean isForce;
}
