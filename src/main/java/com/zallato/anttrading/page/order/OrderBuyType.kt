package com.zallato.anttrading.page.order

/**
 * Filter of my buy orders.
 */
enum class OrderBuyType {
    ALL
}
