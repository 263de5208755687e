// Replacement of TakePhoto's TakePhoto type for this project: only declared, never used.
package org.devio.takephoto.app;

public interface TakePhoto {
}
