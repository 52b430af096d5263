// Stand-in for CBViewHolderCreator (com.bigkoo.convenientbanner.holder), which is not served: gives
// the banner a new Holder for each page it shows.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
