// Replacement of TakePhoto's InvokeParam type for this project: only declared, never used.
package org.devio.takephoto.model;

public class InvokeParam {
}
