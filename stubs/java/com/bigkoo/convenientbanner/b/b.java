// Replacement of ConvenientBanner's item click listener for this project: a(position).
package com.bigkoo.convenientbanner.b;

public interface b {
    void a(int position);
}
