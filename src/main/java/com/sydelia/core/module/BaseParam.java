/*
 * Empty generic class whose only trait is implementing Serializable.
 */
package com.sydelia.core.module;

import java.io.Serializable;

public class BaseParam<T> implements Serializable {
}
