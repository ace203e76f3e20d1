// Stand-in for the StartApp SDK's Ad (no ad network here): what its listeners are handed.
package com.startapp.android.publish;

public interface Ad {
}
