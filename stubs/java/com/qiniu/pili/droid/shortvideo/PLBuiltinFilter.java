// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo): a built-in filter. The stand-in
// has one, "0_none" (no filter), with no asset image.
package com.qiniu.pili.droid.shortvideo;

/**
 * A named built-in colour filter.
 */
public class PLBuiltinFilter {

    private final String name;
    private final String assetFilePath;

    PLBuiltinFilter(String name, String assetFilePath) {
        this.name = name;
        this.assetFilePath = assetFilePath;
    }

    /** The filters the stand-in recorder and editor offer: "0_none" only. */
    static PLBuiltinFilter[] builtinFilters() {
        // Only the no-filter entry with a null asset path, whereas the Qiniu SDK lists its bundled
        // filters.
        return new PLBuiltinFilter[]{new PLBuiltinFilter("0_none", null)};
    }

    public String getName() {
        return name;
    }

    public String getAssetFilePath() {
        return assetFilePath;
    }
}
