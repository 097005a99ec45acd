// Stand-in for Facebook's GraphResponse (the app reads nothing from it).
package com.facebook;

public class GraphResponse {
}
