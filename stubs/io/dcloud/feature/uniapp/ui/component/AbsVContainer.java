// Stand-in for the uni-app runtime's container component base (the host, not served).
package io.dcloud.feature.uniapp.ui.component;

public abstract class AbsVContainer {
}
