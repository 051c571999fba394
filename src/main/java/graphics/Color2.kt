package graphics

/** The type of RouteSessionController.guidancePoint; nothing reads a member of it. */
class Color2
