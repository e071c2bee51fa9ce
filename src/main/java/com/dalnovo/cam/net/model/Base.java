/*
 * Empty marker class whose only effect is making subclasses Serializable.
 */
package com.dalnovo.cam.net.model;

import java.io.Serializable;

public class Base implements Serializable {
}
