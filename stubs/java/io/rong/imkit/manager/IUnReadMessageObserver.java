/* Stand-in for RongCloud IMKit's IUnReadMessageObserver: told the connected user's unread total of its types. */
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
