package com.sydelia.teltevel.part.view;

/**
 * One user's dynamics in the parking lot: the same callbacks as the parking-lot list.
 */
public interface ParkDetailView extends PartView {
}
