/*
 * Empty class with no fields or members; instances differ only by type.
 */
package com.belranex.answer.event

class UserInfoChangeEvent {
}
