/*
 * Declares no members; it serves only as a type name.
 */
package com.norvavik.oiltycoon.bl.interfaces;

public interface IGameM {
}
