// Stands in for the maps plugin's cluster options, of which nothing is read.
package io.flutter.plugins.googlemaps;

public final class j_2 {
}
