// Stand-in for ConvenientBanner 2.0.x (not served on Maven Central): told which banner page was tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
