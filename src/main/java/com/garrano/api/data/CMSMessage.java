/*
 * Empty model type that adds no fields or methods to AbstractModel.
 */
package com.garrano.api.data;

public class CMSMessage extends AbstractModel {
}
