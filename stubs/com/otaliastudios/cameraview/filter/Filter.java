// Stand-in: replaces the camera view library's GL filter; it only knows which Filters entry made it.
package com.otaliastudios.cameraview.filter;

public class Filter {
    private final Filters kind;

    Filter(Filters kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return kind.name();
    }
}
