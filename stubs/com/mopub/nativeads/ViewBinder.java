// Stand-in for the MoPub SDK's ad row binding: the ids are not used, as no ad is shown.
package com.mopub.nativeads;

public class ViewBinder {
    public static class Builder {
        public Builder(int layoutId) {
        }

        public Builder iconImageId(int id) { return this; }
        public Builder privacyInformationIconImageId(int id) { return this; }
        public Builder titleId(int id) { return this; }
        public Builder textId(int id) { return this; }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}
