/*
 * Marker class with no fields; an instance conveys nothing beyond its type.
 */
package com.garrano.si.events;

public class ProgramScheduledEvent {
    public  ProgramScheduledEvent(){

    }
}
